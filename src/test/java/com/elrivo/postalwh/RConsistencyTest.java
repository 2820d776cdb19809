package com.elrivo.postalwh;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/**
 * Plain JUnit (no Robolectric): every id that aapt writes to target/aapt/gen/.../R.java (never
 * compiled) must exist, with the same value, in the checked-in R that the code compiles with.
 * The checked-in R has more entries than res/ defines, so only aapt's fields are compared.
 * Fails when res/values/public.xml does not pin a resource to its R.java id.
 */
public class RConsistencyTest {
    @Test
    public void aaptIdsMatchCheckedInR() throws Exception {
        File gen = new File(System.getProperty("basedir", "."),
                "target/aapt/gen/com/elrivo/postalwh/R.java");
        assertTrue("aapt output missing: " + gen, gen.isFile());
        String src = new String(Files.readAllBytes(gen.toPath()), StandardCharsets.UTF_8);

        Map<String, Integer> fromAapt = new TreeMap<String, Integer>();
        Pattern cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL);
        Pattern fld = Pattern.compile("public static final int (\\w+)=0x([0-9a-fA-F]+);");
        Matcher c = cls.matcher(src);
        while (c.find()) {
            Matcher f = fld.matcher(c.group(2));
            while (f.find()) {
                fromAapt.put(c.group(1) + "." + f.group(1), (int) Long.parseLong(f.group(2), 16));
            }
        }
        assertTrue("no ids parsed from " + gen, fromAapt.size() > 0);

        Map<String, Integer> checkedIn = new TreeMap<String, Integer>();
        for (Class<?> inner : R.class.getDeclaredClasses()) {
            for (Field f : inner.getDeclaredFields()) {
                if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
                    checkedIn.put(inner.getSimpleName() + "." + f.getName(), f.getInt(null));
                }
            }
        }

        List<String> wrong = new ArrayList<String>();
        for (Map.Entry<String, Integer> e : fromAapt.entrySet()) {
            Integer ours = checkedIn.get(e.getKey());
            if (!e.getValue().equals(ours)) {
                wrong.add(e.getKey() + ": aapt 0x" + Integer.toHexString(e.getValue())
                        + ", R.java " + (ours == null ? "missing" : "0x" + Integer.toHexString(ours)));
            }
        }
        assertTrue("pin these in res/values/public.xml to the R.java id: " + wrong, wrong.isEmpty());
    }
}
