/*
 * Declares an empty class with no fields or methods.
 */
package to.gallalix.factorycraft.CombinationHits.Commands;

public class ItemStackEditor {
}
