package com.belmerix;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DynamicAllocator {
    
    /**
     * Instantiate a class with specified parameters.
     * 
     * @param superClass the parent class that should be extended by the instantiated class
     * @param className the name of the class to instanciate
     * @param parameters an array of arguments to pass to constructor
     * @return an instance of the dynamically created class
     */
    public static <T> T allocate(Class<T> superClass, String className, Object... parameters) throws Exception {
        Class<?>[] parameterTypes = new Class<?>[parameters.length];
        for (int i = 0; i != parameters.length; i++) {
            if (parameters[i] == null) {
                throw new NullPointerException("Parameter types must be specified if at least one of them is null !");
            }
            parameterTypes[i] = parameters[i].getClass();
        }

        return allocate(superClass, className, parameterTypes, parameters);
    }
    
    /**
     * Instantiate a class.
     * 
     * @param superClass the parent class that should be extended by the instantiated class
     * @param className the name of the class to instanciate
     * @param parameterTypes an array of Class objects that correspond to the expected parameter types for constructor
     * @param parameters an array of parameter values for constructor
     * @return an instance of the dynamically created class
     */
    public static <T> T allocate(Class<T> superClass, String className, Class<?>[] parameterTypes, Object[] parameters) throws Exception {
        final Class<?> subClass = Class.forName(className);
        if (!superClass.isAssignableFrom(subClass)) {
            throw new ClassCastException(String.format("Class %s must be a child class of class %s !", subClass.getCanonicalName(), superClass.getCanonicalName()));
        }
        
        @SuppressWarnings("unchecked")
        Class<? extends T> castedClass = (Class<? extends T>)subClass;
        return allocate(castedClass, parameterTypes, parameters);
    }

    /**
     * Instantiate a class.
     *
     * @param clazz the class to instanciate
     * @param parameterTypes an array of Class objects that correspond to the expected parameter types for constructor
     * @param parametersValues an array of parameter values for constructor
     * @return an instance of the dynamically created class
     */
    public static <T> T allocate(final Class<? extends T> clazz, Class<?>[] parameterTypes, Object[] parametersValues) throws Exception {
        try {
            Constructor<? extends T> c = clazz.getConstructor(parameterTypes);
            return c.newInstance(parametersValues);
        } catch (NoSuchMethodException e) {
            throw new Exception(String.format("Class %s must have a public constructor with correct %d parameters : %s",
                                              clazz.getCanonicalName(), parameterTypes.length, e.getMessage()), e);
        } 
        catch (InstantiationException | InvocationTargetException e) {
            // InstantiationException usually carries no cause
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new Exception(String.format("Error instanciating class %s : %s", clazz.getCanonicalName(), cause.getMessage()), cause);
        }
        catch (Exception e) {
            throw new Exception(String.format("Error generating world via class %s : %s", clazz.getCanonicalName(), e.getMessage()), e);
        }
    }
}
