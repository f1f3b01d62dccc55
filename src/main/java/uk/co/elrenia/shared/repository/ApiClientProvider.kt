package uk.co.elrenia.shared.repository

/** Gives an API client signed in as the current user; made per call, so it follows sign-in and sign-out. */
class ApiClientProvider(private val authRepository: AuthRepository) {
    fun client(): ApiClient = ApiClient(authRepository.baseUrl, authRepository.token())
}
