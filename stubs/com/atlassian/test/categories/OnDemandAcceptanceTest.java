// Stand-in for Atlassian's test category marker of the OnDemand acceptance tests.
package com.atlassian.test.categories;

public interface OnDemandAcceptanceTest {
}
