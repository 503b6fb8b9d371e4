/*
 * Applies the user filter's rule unchanged to the workspace field: whitespace is removed first,
 * then the length limit is applied.
 */
package com.cyvavik.umovandroid.component.filter;

/**
 * Workspace text: at most the given length, without blanks.
 */
public class LoginWorkspaceInputFilter extends LoginUserInputFilter {

    public LoginWorkspaceInputFilter(int maxLength) {
        super(maxLength);
    }
}
