package com.dravavik.profile.componentInterface;

/**
 * Stand-in for the profile platform's content type: what a component returns for a key. It is a
 * marker; the content's kinds add their own members.
 */
public interface ComponentContent {
}
