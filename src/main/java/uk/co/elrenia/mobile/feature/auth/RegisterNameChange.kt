package uk.co.elrenia.mobile.feature.auth

// Forwards text-field changes to the view model.
internal class RegisterNameChange(private val viewModel: RegisterViewModel) : (String) -> Unit {
    /**
     * Passes each edit's full field text through as typed, untrimmed.
     */
    override fun invoke(value: String) = viewModel.onNameChange(value)
}
