package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FwcoreConfigReaderTest {

    @Test
    public void shippedConfigIsReadByKeyPath() {
        List<String> functions = ConfigReader.getList("Application", "MainPage", "FunctionList");
        assertEquals(Arrays.asList("CpuCooler", "JunkClean", "MemoryBoost", "Security", "BatterySaver"), functions);
        assertEquals(functions, ConfigReader.getValue("Application", "MainPage", "FunctionList"));
    }

    @Test
    public void missingPathOrOtherTypeGivesTheCallersDefault() {
        // Missing leaf, missing branch, and a path going on below a list.
        assertEquals(7, ConfigReader.getInt(7, "Application", "MainPage", "NoSuchKey"));
        assertTrue(ConfigReader.getBoolean(true, new String[]{"NoSuchBranch", "Enable"}));
        assertEquals("x", ConfigReader.getString("x", new String[]{"Application", "MainPage", "FunctionList", "0"}));
        // A list asked for as a number or a map.
        assertEquals(2.5f, ConfigReader.getFloat(2.5f, "Application", "MainPage", "FunctionList"), 0f);
        assertNull(ConfigReader.getIntMap(new String[]{"Application", "MainPage", "FunctionList"}));
        // Forms without a default.
        assertFalse(ConfigReader.getBoolean("Application", "NoSuchKey"));
        assertEquals(0, ConfigReader.getInt("Application", "NoSuchKey"));
        assertNull(ConfigReader.getString("Application", "NoSuchKey"));
        assertTrue(ConfigReader.getList("Application", "NoSuchKey").isEmpty());
    }
}
