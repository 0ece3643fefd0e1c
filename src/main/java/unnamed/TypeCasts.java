/*
 * Checks that an object used as a function takes the requested number of parameters, and throws a
 * ClassCastException naming kotlin.jvm.functions.FunctionN when it does not. Objects that are not
 * a FunctionType pass through unchecked.
 */
package unnamed;

public class TypeCasts {
    // Throws when a function object does not have the requested number of parameters.
    public static Object castToFunction(Object function, int arity) {
        if (function instanceof FunctionType) {
            // An object that reports its own arity is judged by that value alone, whatever Fn
            // interfaces it implements.
            if (function instanceof HasArity) {
                if (((HasArity) function).arity() != arity) {
                    throwClassCastException(function, "kotlin.jvm.functions.Function" + arity);
                }
                return function;
            }

            int functionArity;
            // The first matching interface wins, so an object implementing both Fn1 and Fn2 counts
            // as 1.
            if (function instanceof Fn0)
                functionArity = 0;
            else if (function instanceof Fn1)
                functionArity = 1;
            else if (function instanceof Fn2)
                functionArity = 2;
            else if (function instanceof Fn3)
                functionArity = 3;
            else if (function instanceof Fn4)
                functionArity = 4;
            else if (function instanceof Fn5)
                functionArity = 5;
            else if (function instanceof Fn6)
                functionArity = 6;
            else if (function instanceof Fn7)
                functionArity = 7;
            else if (function instanceof Fn8)
                functionArity = 8;
            else if (function instanceof Fn9)
                functionArity = 9;
            else if (function instanceof Fn10)
                functionArity = 10;
            else if (function instanceof Fn11)
                functionArity = 11;
            else if (function instanceof Fn12)
                functionArity = 12;
            else if (function instanceof Fn13)
                functionArity = 13;
            else if (function instanceof Fn14)
                functionArity = 14;
            else if (function instanceof Fn15)
                functionArity = 15;
            else if (function instanceof Fn16)
                functionArity = 16;
            else if (function instanceof Fn17)
                functionArity = 17;
            else if (function instanceof Fn18)
                functionArity = 18;
            else if (function instanceof Fn19)
                functionArity = 19;
            else if (function instanceof Fn20)
                functionArity = 20;
            else if (function instanceof Fn21)
                functionArity = 21;
            else if (function instanceof Fn22)
                functionArity = 22;
            else {
                // -1 differs from any requested count of 0 or more, so a FunctionType implementing
                // none of these interfaces fails for such a request.
                functionArity = -1;
            }
            if (functionArity != arity) {
                // Example: an Fn2 requested with arity 3 throws with Function3 in the message. The
                // return below is reached only on a match, because throwClassCastException always
                // throws.
                throwClassCastException(function, "kotlin.jvm.functions.Function" + arity);
            }
            return function;
        }

        return function;
    }

    public static void throwClassCastException(Object value, String typeName) {
        // A null value is named "null" in the message instead of failing on getClass.
        String valueClassName = value == null ? "null" : value.getClass().getName();
        ClassCastException e = new ClassCastException(StringConcat.join(valueClassName, " cannot be cast to ", typeName));
        Checks.cleanStackTrace(e, TypeCasts.class.getName());
        throw e;
    }
}
