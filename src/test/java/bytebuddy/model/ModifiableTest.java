/*
 * Gives Modifiable.Base fixed modifier bits and checks that each query reads the right bit.
 * Runnable's and a nested static class's real modifiers come through ByteBuddy's TypeDescription.
 */
package bytebuddy.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.bytebuddy.description.type.TypeDescription;

import org.junit.Test;

public class ModifiableTest {

    static class Nested {
    }

    /**
     * Overrides only getModifiers, so every check below uses the Base's own logic.
     */
    static Modifiable.Base of(int modifiers) {
        return new Modifiable.Base() {
            @Override
            public int getModifiers() {
                return modifiers;
            }
        };
    }

    @Test
    public void modifierChecksReadTheDescribedBits() {
        Modifiable.Base runnable = of(TypeDescription.ForLoadedType.of(Runnable.class).getModifiers());
        assertTrue(runnable.isInterface());
        assertFalse(runnable.isStatic());
        assertFalse(runnable.isVarArgs());
        // A mask of zero matches Runnable's modifiers.
        assertTrue(runnable.hasModifiers(0));

        Modifiable.Base nested = of(TypeDescription.ForLoadedType.of(Nested.class).getModifiers());
        assertTrue(nested.isStatic());
        assertFalse(nested.isInterface());
        // Requires both the static bit 0x0008 and the public bit 0x0001; Nested is not public, so
        // the check fails.
        assertFalse(nested.hasModifiers(0x0008 | 0x0001));
        // 0x0080 is the JVM's varargs flag bit.
        assertTrue(of(0x0080).isVarArgs());
    }
}
