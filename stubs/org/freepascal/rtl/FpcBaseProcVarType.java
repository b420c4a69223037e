// Stands in for the Pascal runtime (org.freepascal.rtl), which no registry serves: written from
// ObnoRix's calls only.
package org.freepascal.rtl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Pascal procedure variable: a method bound by name and parameter types. A Class target whose
 * first parameter type is Class binds a virtual class method: the static method is looked up on
 * that class or its nearest ancestor, and the class is passed as the hidden first argument.
 */
public class FpcBaseProcVarType
{
    /** One Method object per method, so that bindings of the same code compare by identity. */
    private static final ConcurrentHashMap<List<Object>, Method> METHODS = new ConcurrentHashMap<>();

    public TMethod method = new TMethod();

    public FpcBaseProcVarType()
    {
    }

    public FpcBaseProcVarType(Object target, String methodName, Class[] paramTypes)
    {
        Class<?> start = (target instanceof Class) ? (Class<?>) target : target.getClass();
        method.code = find(start, methodName, paramTypes);
        method.data = target;
    }

    public FpcBaseProcVarType(TMethod m)
    {
        m.fpcDeepCopy(method);
    }

    private static Method find(Class<?> start, String name, Class[] paramTypes)
    {
        for (Class<?> c = start; c != null; c = c.getSuperclass())
        {
            List<Object> key = Arrays.asList(c, name, Arrays.asList(paramTypes));
            Method m = METHODS.get(key);
            if (m != null)
                return m;
            try
            {
                m = c.getDeclaredMethod(name, paramTypes);
            }
            catch (NoSuchMethodException e)
            {
                continue;
            }
            m.setAccessible(true);
            Method known = METHODS.putIfAbsent(key, m);
            return known != null ? known : m;
        }
        throw new IllegalArgumentException("no method " + start.getName() + "." + name + Arrays.toString(paramTypes));
    }

    /** Calls the bound method; returns its result (null for a procedure). */
    public Object invokeObjectFunc(Object[] args)
    {
        Method code = method.code;
        Object target = method.data;
        if (Modifier.isStatic(code.getModifiers()))
        {
            if (target instanceof Class && code.getParameterCount() == args.length + 1)
            {
                Object[] all = new Object[args.length + 1];
                all[0] = target;
                System.arraycopy(args, 0, all, 1, args.length);
                args = all;
            }
            target = null;
        }
        try
        {
            return code.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            throw FpcBaseProcVarType.<RuntimeException>rethrow(e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T
    {
        throw (T) t;
    }

    /** Copies the binding into dst, a proc-var (one caller holds it as an Object). */
    public void fpcDeepCopy(Object dst)
    {
        method.fpcDeepCopy(((FpcBaseProcVarType) dst).method);
    }
}
