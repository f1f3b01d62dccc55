package uk.co.elrenia.mobile.feature.auth

// Forwards text-field changes to the view model.
internal class RegisterConfirmPasswordChange(
    private val viewModel: RegisterViewModel,
) : (String) -> Unit {
    /**
     * Passes the confirm field's text through as typed, untrimmed.
     */
    override fun invoke(value: String) = viewModel.onConfirmPasswordChange(value)
}
