package uk.co.elrenia.mobile.feature.auth

// Forwards checkbox changes to the view model.
internal class RegisterConsentChange(
    private val viewModel: RegisterViewModel,
) : (Boolean) -> Unit {
    /**
     * Receives the checkbox's new checked state, not a toggle request.
     */
    override fun invoke(checked: Boolean) = viewModel.onConsentChange(checked)
}
