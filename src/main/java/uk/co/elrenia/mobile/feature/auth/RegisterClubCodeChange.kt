package uk.co.elrenia.mobile.feature.auth

// Forwards text-field changes to the view model.
internal class RegisterClubCodeChange(private val viewModel: RegisterViewModel) : (String) -> Unit {
    /**
     * Passes the club code through as typed; no case change here.
     */
    override fun invoke(value: String) = viewModel.onClubCodeChange(value)
}
