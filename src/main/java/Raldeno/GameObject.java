/*
 * Empty abstract base type that declares no members.
 */
package Raldeno;

public abstract class GameObject {
}
