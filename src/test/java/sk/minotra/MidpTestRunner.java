package sk.minotra;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for every test that reaches the MIDP stand-ins. Robolectric never loads
 * "javax." classes in its sandbox, so javax.microedition.midlet/lcdui would see a second, unset
 * copy of the Android classes and of InlogicMidletActivity; this runner loads them in the sandbox.
 */
public class MidpTestRunner extends RobolectricTestRunner {
	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		// makes the configuration differ from the plain runner's, so no sandbox is shared with it
		b.doNotAcquireClass("javax.microedition.MidpTestRunner");
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.midlet.") || name.startsWith("javax.microedition.lcdui.")
						|| super.shouldAcquire(name);
			}
		};
	}
}
