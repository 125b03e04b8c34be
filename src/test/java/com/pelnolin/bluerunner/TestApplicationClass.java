package com.pelnolin.bluerunner;

/**
 * Robolectric runs every test with this class in place of ApplicationClass (it picks a class named
 * Test + the application's class name in the same package). As on a device, Retrofit must hand its
 * answers to the main thread; it does so when the VM calls itself Dalvik at the moment Retrofit's
 * Platform is first loaded, which this does before any screen builds a Dao, whatever test runs first.
 */
public class TestApplicationClass extends ApplicationClass {

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApplicationClass.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
