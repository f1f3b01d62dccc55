package uk.co.elrenia.mobile.feature.auth

// Forwards text-field changes to the view model.
internal class LoginPasswordChange(private val viewModel: LoginViewModel) : (String) -> Unit {
    /**
     * Passes each edit's full field text through as typed, untrimmed.
     */
    override fun invoke(value: String) = viewModel.onPasswordChange(value)
}
