package uk.co.elrenia.mobile

/** The application; its base class builds the app's Dagger component. */
class ElreNiaApplication : Hilt_ElreNiaApplication()
