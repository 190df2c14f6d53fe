import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Rewrites the old support-library references of the given jars to AndroidX, as the Android build
 * does for libraries published before AndroidX: Jetify OUT_DIR JAR... writes OUT_DIR/<jar name>.
 */
public class Jetify {
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        Set<FileMapping> mappings = new LinkedHashSet<>();
        // args[0] is the output folder, so jars start at index 1; with no jars an empty set is
        // transformed.
        for (int i = 1; i < args.length; i++) {
            File in = new File(args[i]);
            // Each output keeps the input's file name, so two jars with the same name map to one
            // output file.
            mappings.add(new FileMapping(in, new File(args[0], in.getName())));
        }
        processor.transform2(mappings, true, false);
    }
}
