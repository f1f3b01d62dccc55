/*
 * Adapts StudioViewModel.setDestination into a Function1 taking a StreamDestination, so UI code
 * can pass the chosen value straight to the bound view model.
 */
package uk.co.elrenia.mobile.feature.studio

internal class SetDestinationRef(

    model: Any?,

) : kotlin.jvm.internal.FunctionReferenceImpl(1, model, uk.co.elrenia.mobile.feature.studio.StudioViewModel::class.java, "setDestination", "setDestination(Luk/co/elrenia/mobile/feature/studio/StreamDestination;)V", 0), kotlin.jvm.functions.Function1<uk.co.elrenia.mobile.feature.studio.StreamDestination, kotlin.Unit> {
    override fun invoke(p1: uk.co.elrenia.mobile.feature.studio.StreamDestination) {
    // Forwards the argument as it is. The captured model must be a StudioViewModel.
    return (receiver as uk.co.elrenia.mobile.feature.studio.StudioViewModel).setDestination(p1)
    }
  }
