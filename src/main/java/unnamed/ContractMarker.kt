/*
 * Member-less marker interface annotated for the experimental contracts DSL.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

@SinceKotlin("1.3")
@ContractsDsl
@ExperimentalContracts
internal interface ContractMarker
