// Stand-in for the AppLovin SDK's VAST resource type.
package com.dalvevan.cleaner.fast.power;

public enum VastResourceType {
    STATIC,
    HTML,
    IFRAME
}
