/*
 * Adds to BaseFunction a single apply method that takes three untyped arguments and returns
 * Object.
 */
package app.functions;

import core.BaseFunction;

public interface TriFunction
        extends BaseFunction
{
    Object apply (Object first, Object second, Object third);
}
