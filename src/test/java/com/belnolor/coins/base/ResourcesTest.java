/*
 * Robolectric tests that walk the generated R class and the data binding classes by reflection.
 * The first test checks that each static int field of each R subclass except styleable resolves,
 * through the app's resources, to the resource name the field spells, and that more than 1000 were
 * checked. The second inflates every binding class found on the test classpath into a throwaway
 * FrameLayout under the app theme. It collects all failures, so one run reports every broken
 * layout at once.
 */
package com.belnolor.coins.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The linked resources against base/R.java, and every layout against its binding class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void everyFieldOfRNamesTheLinkedResource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue; // attribute indexes, not resource ids
            }
            for (Field field : type.getDeclaredFields()) {
                // Skips any field that is not a static int, because only those hold a resource id
                // that getResourceName can take.
                if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Style names keep their dots in resources, but R turns the dots into underscores,
                // so they are turned back: a field named A_B is expected as style/A.B. Other types
                // keep the field name as is.
                String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertEquals("R." + type.getSimpleName() + "." + field.getName(),
                        "com.belnolor.coins:" + type.getSimpleName() + "/" + name,
                        context.getResources().getResourceName(field.getInt(null)));
                checked++;
            }
        }
        // The lower bound fails the test if R was misread and the loops ran over almost nothing.
        assertTrue(checked > 1000);
    }

    @Test
    public void everyLayoutInflatesIntoItsBinding() throws Exception {
        // The AppTheme wrapper gives inflation the theme attributes that the layouts refer to.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // Binding classes are found by listing the compiled package directory, so the test
        // classpath must hold them as a directory of class files.
        File dir = new File(getClass().getResource("/com/belnolor/coins/base/databinding").toURI());
        int checked = 0;
        for (String file : dir.list()) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> binding = Class.forName("com.belnolor.coins.base.databinding." + file.replace(".class", ""));
            try {
                Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // A parent with attach false lets the parent supply layout params without the view
                // being added to it.
                Object bound = inflate.invoke(null, inflater, new FrameLayout(context), false);
                assertNotNull(binding.getMethod("getRoot").invoke(bound));
                checked++;
            } catch (Exception e) {
                // Method.invoke wraps anything thrown inside inflate in an
                // InvocationTargetException, so its cause is what names the layout's real problem.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(binding.getSimpleName() + ": " + cause);
            }
        }
        // Joining the failures into the message lists every failing binding in one assertion.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // This keeps an empty or misread directory from passing with nothing checked.
        assertTrue(checked > 40);
    }
}
