/*
 * Lets UI code call updateCustomRtmp through a Function3 of three Strings. Each invocation passes
 * them, in the same order, to the captured view model.
 */
package uk.co.elrenia.mobile.feature.studio

/** Bound reference to [StudioViewModel.updateCustomRtmp]. */
internal class UpdateCustomRtmpRef(

    model: Any?,

) : kotlin.jvm.internal.FunctionReferenceImpl(3, model, uk.co.elrenia.mobile.feature.studio.StudioViewModel::class.java, "updateCustomRtmp", "updateCustomRtmp(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0), kotlin.jvm.functions.Function3<java.lang.String, java.lang.String, java.lang.String, kotlin.Unit> {
    override fun invoke(p1: String, p2: String, p3: String) {
      // The order p1, p2, p3 matches the declared signature. Swapping them would still compile,
      // because all three are String.
      return (receiver as uk.co.elrenia.mobile.feature.studio.StudioViewModel).updateCustomRtmp(p1, p2, p3)
    }
  }
