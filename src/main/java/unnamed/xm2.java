/*
 * Generic subtype of jm2 bound to d5.c option types; it adds no members.
 */
package unnamed;

public final class xm2<O extends d5.c> extends jm2 {}
