package uk.co.elrenia.mobile;

/**
 * Empty marker class with no members, so it does nothing at runtime.
 */
public final class ElreNiaApplication_ComponentTreeDeps {
}
