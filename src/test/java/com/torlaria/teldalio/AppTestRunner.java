package com.torlaria.teldalio;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the classes of the native "audio-tool" library loaded once for the JVM: a native
 * library binds to one class loader, and each Robolectric sandbox has its own.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[] NATIVE_CLASSES = {"AmrNbEncoder", "AmrWbEncoder", "AudioEncoder",
            "AudioTool", "AmrParser", "SplitFileInfo", "JoinFileFailureException"};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String name : NATIVE_CLASSES) {
            builder.doNotAcquireClass("com.torlaria.android.media." + name);
        }
        return builder.build();
    }
}
