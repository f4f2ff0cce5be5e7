/*
 * Subtype of BaseFunction that adds no members of its own, serving only as a narrower type.
 */
package app.functions;

import core.BaseFunction;

public interface ExtendedFunction
        extends BaseFunction
{
}
