// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by the registry: told the course of a synthesis (none runs here).
package com.iflytek.cloud;

public interface SynthesizerListener {
}
