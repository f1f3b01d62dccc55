package uk.co.elrenia.mobile;

/**
 * SingletonC implements this, so ElreNiaApplication's fields are filled from singleton scope.
 */
public interface ElreNiaApplication_GeneratedInjector {
  void injectElreNiaApplication(ElreNiaApplication elreNiaApplication);
}
