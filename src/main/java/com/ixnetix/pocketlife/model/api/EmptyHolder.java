package com.ixnetix.pocketlife.model.api;

/**
 * 空实体类
 */
public final class EmptyHolder
{
}
