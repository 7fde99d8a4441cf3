// Part of the stand-in host: calls a member another part adds (player attack source, entity type, stop-sound id).
package standin;

import java.lang.reflect.Method;

public final class Pending {
    private Pending() {
    }

    public static Object call(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new UnsupportedOperationException(target.getClass().getName() + "." + name);
    }
}
