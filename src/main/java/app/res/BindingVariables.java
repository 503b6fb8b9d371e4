/*
 * Lists the variable ids that bindings pass to setVariable and notifyPropertyChanged, numbered
 * densely from 1 in alphabetical order of name, so adding a variable in the middle shifts every id
 * after it.
 */
package app.res;

/**
 * The chat kit's data-binding variable ids (the ids that setVariable and notifyPropertyChanged
 * take); 0 stays for "all properties", as in every data-binding BR.
 */
public final class BindingVariables {
    /**
     * A binding that receives this id treats every property as changed, which is why no named
     * variable may take 0.
     */
    public static final int _all = 0;
    public static final int blocked = 1;
    public static final int channel = 2;
    public static final int channelData = 3;
    public static final int data = 4;
    public static final int emoji = 5;
    public static final int fileMessage = 6;
    public static final int handler = 7;
    public static final int item = 8;
    public static final int message = 9;
    public static final int messageData = 10;
    public static final int messageViewModel = 11;
    public static final int messages = 12;
    public static final int muted = 13;
    public static final int params = 14;
    public static final int reactionData = 15;
    public static final int reactions = 16;
    public static final int user = 17;
    public static final int viewModel = 18;
}
