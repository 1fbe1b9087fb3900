package com.dravavik.locator.model;

/**
 *  Centralized way of presenting map point data.
 *
 */
public class MapPoint {
}
