package app.subtitle;

import app.extractor.ContainerExtractor;

import java.lang.reflect.Constructor;

/** Finds the constructor of an extension extractor that may be missing from the build. */
public final class ConstructorLoader {

    private final String className;
    private final Class<?>[] parameterTypes;

    public ConstructorLoader(String className, Class<?>... parameterTypes) {
        this.className = className;
        this.parameterTypes = parameterTypes;
    }

    /** Also fails when the class is no extractor or lacks the constructor. */
    public Constructor<? extends ContainerExtractor> getConstructor()
            throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(this.className).asSubclass(ContainerExtractor.class)
                .getConstructor(this.parameterTypes);
    }

    /** Throws IllegalStateException, for a font-size unit not px, em or %. */
    public static void unsupported() {
        throw new IllegalStateException();
    }
}
