/*
 * Maven goal that installs a git pre-push hook into the repository found in the current directory
 * or its parent. execute delegates to process, which locates the .git folder, overwrites
 * hooks/pre-push with the shell script built by getContent, and marks it executable.
 */
package com.ixdeto.plugin.githook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Mojo;

@Mojo(name = "add-gitpush-hook")
public class AddGitPushHook extends AbstractMojo {

    // Pre-push hook script: on master, builds the project kits and fails the push if the version check fails
    private StringBuilder getContent() {
        StringBuilder content = new StringBuilder();
        content.append("#!/bin/sh \n");
        // Pushes from any branch other than master exit 0 at once, so the check below runs only on
        // master.
        content.append("if [ \"`git symbolic-ref --short -q HEAD`\" != \"master\" ] \n");
        content.append("then \n");
        content.append("exit 0 \n");
        content.append("fi \n");
        content.append("dirName=beast-projectKits \n");
        content.append("git clone -q  https://git.vendor.example/middleware/project-kits.git ${dirName} \n");
        content.append("cd ${dirName} \n");
        content.append("mvn -q clean package \n");
        content.append("java -jar target/beastProjectKits-1.0.0.jar type=check_version \n");
        // The exit status is captured right after the jar runs, because the later cd and rm would
        // replace $? with their own status.
        content.append("executedRt=$? \n");
        content.append("cd .. \n");
        content.append("rm -rf ${dirName} \n");
        content.append("if [ $executedRt -eq 0 ] \n");
        content.append("then \n");
        content.append("exit 0 \n");
        content.append("else \n");
        content.append("exit 1 \n");
        content.append("fi \n");

        return content;
    }

    private void process() throws Exception {
        System.out.println(System.getProperty("user.dir"));
        // Looks for .git in the working directory first, then one level up, so the goal also works
        // from a module directory.
        File gitDir = new File(".git");
        if (!gitDir.exists()) {
            gitDir = new File("../.git");
        }
        if (!gitDir.exists()) {
            System.out.println(".git文件夹不存在");
            // With no repository found, the goal prints a message and returns without failing the
            // build.
            return;
        }
        File file = new File(gitDir.getPath() + "/hooks/pre-push");
        if (file.exists()) {
            file.delete();
        }

        OutputStream output = new FileOutputStream(file);
        StringBuilder content = getContent();
        // getBytes uses the platform default charset, and the script text is plain ASCII.
        output.write(content.toString().getBytes());
        output.flush();
        output.close();
        // Git only runs hook files that are executable.
        file.setExecutable(true);
    }

    public void execute() throws MojoExecutionException, MojoFailureException {
        try {
            this.process();
        }catch (Exception e){
            // Wraps every failure so Maven reports it as a build error.
            throw new MojoExecutionException(e);
        }
    }
}
