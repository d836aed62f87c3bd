/*
 * Tests AddGitPushHook against real repositories made by shell commands in the working directory:
 * the pre-push hook must appear only when a repository exists here or one folder up, and must exit
 * 0 off master but 1 on master.
 */
package com.ixdeto.plugin.githook;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class AddGitPushHookTest {

    private final File hook = new File(".git/hooks/pre-push");

    @Before
    public void removeGit() throws Exception {
        // Removing both folders keeps one test's repository from carrying into the next.
        run("rm", "-rf", ".git", "../.git");
    }

    @Test
    public void writesExecutableHookOnlyInGitCheckoutOrParent() throws Exception {
        new AddGitPushHook().execute();
        assertFalse(new File(".git").exists());
        run("git", "init", "-q", "..");
        new AddGitPushHook().execute();
        assertTrue(new File("..", hook.getPath()).canExecute());
    }

    @Test
    public void hookChecksOnlyMaster() throws Exception {
        run("git", "init", "-q", "-b", "feature");
        new AddGitPushHook().execute();
        assertEquals(0, run("sh", hook.getPath()));
        assertEquals(0, run("grep", "-q", "https:", hook.getPath()));
        run("git", "symbolic-ref", "HEAD", "refs/heads/master");
        assertEquals(1, run("sh", hook.getPath()));
    }

    private int run(String... command) throws Exception {
        // Output goes to run.log rather than a pipe, so waitFor returns the exit code without the
        // stream being read.
        return new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("run.log")).start().waitFor();
    }
}
