/*
 * Wraps StudioViewModel.previewOverlayPrefs as a one-argument Function1, which forwards each
 * OverlayLayoutPrefs value unchanged to the bound view model.
 */
package uk.co.elrenia.mobile.feature.studio

/**
 * The arity and signature strings passed to FunctionReferenceImpl describe the
 * previewOverlayPrefs(OverlayLayoutPrefs) call and must change with it.
 */
internal class PreviewOverlayPrefsRef(

    model: Any?,

) : kotlin.jvm.internal.FunctionReferenceImpl(1, model, uk.co.elrenia.mobile.feature.studio.StudioViewModel::class.java, "previewOverlayPrefs", "previewOverlayPrefs(Luk/co/elrenia/shared/model/OverlayLayoutPrefs;)V", 0), kotlin.jvm.functions.Function1<uk.co.elrenia.shared.model.OverlayLayoutPrefs, kotlin.Unit> {
    override fun invoke(p1: uk.co.elrenia.shared.model.OverlayLayoutPrefs) {
    return (receiver as uk.co.elrenia.mobile.feature.studio.StudioViewModel).previewOverlayPrefs(p1)
    }
  }
