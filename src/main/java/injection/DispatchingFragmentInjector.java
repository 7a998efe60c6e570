package injection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills an instance's empty fields whose type is exactly the class of one of the held values
 * (the view model factory, and this injector itself for screens that hand it on to fragments).
 */
public class DispatchingFragmentInjector<T> implements FragmentInjector<T> {
    private final Object[] values;

    public DispatchingFragmentInjector(Object... values) {
        this.values = values;
    }

    @Override
    public void inject(T instance) {
        try {
            for (Class<?> type = instance.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    Object value = field.getType() == getClass() ? this : valueOf(field.getType());
                    if (value == null) continue;
                    field.setAccessible(true);
                    if (field.get(instance) == null) field.set(instance, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object valueOf(Class<?> type) {
        for (Object value : values) if (value.getClass() == type) return value;
        return null;
    }
}
