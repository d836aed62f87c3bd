// Stand-in for the vendor's project-kits: type=check_version fails when the pushed
// project's pom.xml, one folder up, names a -SNAPSHOT version
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class ProjectKits {

    public static void main(String[] args) throws Exception {
        if (Arrays.asList(args).contains("type=check_version")
                && new String(Files.readAllBytes(Paths.get("../pom.xml"))).contains("-SNAPSHOT</version>")) {
            System.out.println("check_version: ../pom.xml names a -SNAPSHOT version");
            System.exit(1);
        }
    }
}
