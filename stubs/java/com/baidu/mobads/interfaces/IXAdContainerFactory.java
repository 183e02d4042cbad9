// Stand-in for the Baidu mobads SDK: an interface of its context (no members are called).
package com.baidu.mobads.interfaces;

public interface IXAdContainerFactory {
}
