// Stands in for the Sendbird UIKit channel view model (not served by any registry).
package com.sendbird.uikit.vm;

/**
 * This class is empty here, unlike the UIKit one, which loads and holds a channel's messages.
 */
public class ChannelViewModel extends androidx.lifecycle.ViewModel {
}
