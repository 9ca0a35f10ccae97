package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/** The device's EGL, which the JVM lacks (its driver is native): there is none, so the image cropper uses its default texture size. */
public abstract class EGLContext {

    public static EGL getEGL() {
        return null;
    }

    public abstract GL getGL();
}
