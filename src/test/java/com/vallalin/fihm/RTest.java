/*
 * Checks the generated R class by reflection in two tests. The first walks every nested type but
 * styleable: each id's top byte must be 0x7f, all ids of one type share the byte below it, no two
 * types share that byte, and no id repeats. The second requires each styleable array to be
 * strictly ascending, then maps each int index field back to its array and attribute.
 */
package com.vallalin.fihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    /** Job 1: every id of R.TYPE is the app's, in its type's own block, and on no other resource. */
    @Test
    public void idsLieInTheirTypeBlockAndAreUnique() throws Exception {
        Map<Integer, String> blocks = new HashMap<>();
        Map<Integer, String> owners = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Skipped because its fields are attribute arrays and indexes into them, not resource
            // ids.
            if (type == R.styleable.class) {
                continue;
            }
            Integer block = null;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // Bits 16 to 23 of the id; for 0x7f020005 this gives 0x02.
                int typeByte = (id >> 16) & 0xff;
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name + " is not in the app package", 0x7f, id >>> 24);
                // The first field of a type fixes its block, so the put below fails when another
                // type already claimed that byte.
                if (block == null) {
                    block = typeByte;
                    assertNull(name + " shares its type block with " + blocks.get(block),
                            blocks.put(block, name));
                }
                assertEquals(name + " is outside its type block", (int) block, typeByte);
                assertNull(name + " has the id of " + owners.get(id), owners.put(id, name));
            }
        }
    }

    /** Job 2: R.styleable.X[R.styleable.X_attr] is R.attr.attr, and each array is sorted. */
    @Test
    public void styleableIndexesNameTheirAttributes() throws Exception {
        Map<String, int[]> arrays = new HashMap<>();
        Map<String, Set<Integer>> named = new HashMap<>();
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() == int[].class) {
                int[] ids = (int[]) field.get(null);
                // Strict less-than also rejects a repeated id within one array.
                for (int i = 1; i < ids.length; i++) {
                    assertTrue(field.getName() + " is not sorted at " + i, ids[i - 1] < ids[i]);
                }
                arrays.put(field.getName(), ids);
                named.put(field.getName(), new HashSet<Integer>());
            }
        }
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String array = null;
            // The longest matching prefix wins: with arrays A and A_B, field A_B_c belongs to A_B
            // with attribute c, not to A with attribute B_c.
            for (String candidate : arrays.keySet()) {
                if (field.getName().startsWith(candidate + "_")
                        && (array == null || candidate.length() > array.length())) {
                    array = candidate;
                }
            }
            assertNotNull(field.getName() + " names no styleable array", array);
            String attr = field.getName().substring(array.length() + 1);
            int index = field.getInt(null);
            // An index past the array's end throws here, which also fails the test.
            int id = arrays.get(array)[index];
            // Attributes of the android namespace have no R.attr field, so only their package byte
            // 0x01 is checked.
            if (attr.startsWith("android_")) {
                assertEquals(field.getName() + " is not an android attribute", 0x01, id >>> 24);
            } else {
                assertEquals(field.getName(), R.attr.class.getField(attr).getInt(null), id);
            }
            assertTrue(field.getName() + " repeats an index", named.get(array).add(index));
        }
        // Since duplicate indexes already failed above, a length equal to the count of named
        // indexes means every slot of the array has a name.
        for (Map.Entry<String, int[]> array : arrays.entrySet()) {
            assertEquals(array.getKey() + " has unnamed entries", array.getValue().length,
                    named.get(array.getKey()).size());
        }
    }
}
