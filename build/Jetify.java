// Build step run by build/android.py: rewrites a support-library AAR to androidx with the served jetifier
// (com.android.tools.build.jetifier:jetifier-processor, copied to target/jetifier by pom.xml).
// Usage: java -cp 'target/jetifier/*' build/Jetify.java <in.aar> <out.aar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

public class Jetify {
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
