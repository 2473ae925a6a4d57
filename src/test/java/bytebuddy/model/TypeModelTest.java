package bytebuddy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.type.TypeDescription;

import org.junit.Test;

public class TypeModelTest {

    static class Nested {
    }

    @Test
    public void modifierChecksFollowTheDescribedType() {
        TypeModel runnable = new TypeModel(TypeDescription.ForLoadedType.of(Runnable.class).asGenericType());
        assertTrue(runnable.isInterface());
        assertFalse(runnable.isStatic());
        assertTrue(runnable.isResolved());
        assertTrue(runnable.hasModifiers(0));

        TypeModel nested = new TypeModel(TypeDescription.ForLoadedType.of(Nested.class).asGenericType());
        assertTrue(nested.isStatic());
        assertFalse(nested.isInterface());
        assertFalse(nested.hasModifiers(0x0008 | 0x0001));

        String name = nested.accept(new TypeDefinable.TypeVisitor<String>() {
            @Override
            public String visitType(TypeDescription typeDescription) {
                return typeDescription.getSimpleName();
            }

            @Override
            public String visitMethod(MethodDescription methodDescription) {
                return null;
            }
        });
        assertEquals("Nested", name);
    }
}
