/*
 * Adapts the closeSheet method of a captured StudioViewModel into a plain Function0 callback that
 * takes nothing and returns Unit.
 */
package uk.co.elrenia.mobile.feature.studio

internal class CloseSheet19Ref(

    model: Any?,

) : kotlin.jvm.internal.FunctionReferenceImpl(0, model, uk.co.elrenia.mobile.feature.studio.StudioViewModel::class.java, "closeSheet", "closeSheet()V", 0), kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
      // The receiver is the model given at construction and must be a StudioViewModel.
      return (receiver as uk.co.elrenia.mobile.feature.studio.StudioViewModel).closeSheet()
    }
  }
