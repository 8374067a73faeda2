/*
 * Loads each test class the way the emulator loads the game, so tests run against emulated MIDP
 * classes. The first runner sets up headless AWT, the emulator's default device and in-memory
 * record stores, then builds one MIDlet class loader over the compiled main and test classes.
 * Every later test class goes through that same loader, so static game state is shared across test
 * classes.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runs a test class as the emulator runs the game: loaded through microemu's MIDlet class loader,
 * which serves "".getClass().getResourceAsStream, on the headless default device with RMS in memory.
 */
public class MidletRunner extends BlockJUnit4ClassRunner {
    private static MIDletClassLoader loader;

    public MidletRunner(Class<?> testClass) throws InitializationError {
        // JUnit is handed the copy loaded by the MIDlet loader, not the class it passed in, so the
        // test's code runs against the emulated classes.
        super(load(testClass));
    }

    private static synchronized Class<?> load(Class<?> testClass) throws InitializationError {
        try {
            if (loader == null) {
                System.setProperty("java.awt.headless", "true");
                // Headless keeps its Common instance in a private field, and reflection reads it
                // without starting the emulator's user interface.
                Field f = Headless.class.getDeclaredField("emulator");
                f.setAccessible(true);
                Common emulator = (Common) f.get(new Headless());
                List<String> args = new ArrayList<String>();
                args.add("--rms");
                args.add("memory");
                emulator.initParams(args, new DeviceEntry("Default device", null,
                        "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
                loader = new MIDletClassLoader(MidletRunner.class.getClassLoader()) {
                    public boolean classLoadByParent(String name) {
                        // Test-framework and emulator classes come from the parent loader, so the
                        // annotations, assertions and emulator statics match the runner's own.
                        return name.startsWith("org.junit.") || name.startsWith("org.hamcrest.")
                                || name.startsWith("org.microemu.") || super.classLoadByParent(name);
                    }
                };
                loader.addURL(new File("target/classes").toURI().toURL());
                loader.addURL(new File("target/test-classes").toURI().toURL());
                MIDletResourceLoader.classLoader = loader;
            }
            // Initialising the class here also runs its static initialisers inside the MIDlet
            // loader.
            return Class.forName(testClass.getName(), true, loader);
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }
}
