/*
 * Marker interface that adds no members beyond those inherited from ContractEffect.
 */
package unnamed

interface ContractScope2 : ContractEffect
