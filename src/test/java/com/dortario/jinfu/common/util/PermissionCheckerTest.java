package com.dortario.jinfu.common.util;

import com.dortario.jinfu.common.bean.UserPermission;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home menu's permission flags, read from the server's permission tree. */
public class PermissionCheckerTest {

    private static ArrayList<UserPermission> tree(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<UserPermission>>() {}.getType());
    }

    @Test
    public void findsAValueAtAnyDepthAndOnlyByValue() {
        ArrayList<UserPermission> tree = tree("[{'value':{'name':'contract','value':'interview'},'leaf':["
                + "{'leaf':[{'value':{'name':'x','value':'add_creditCard_interview'},'leaf':[]}]}]},"
                + "{'value':{'name':'y','value':'report'}}]");
        assertTrue(PermissionChecker.hasInterviewPermission(tree));
        assertTrue(PermissionChecker.hasCreditCardInterviewPermission(tree));
        assertTrue(PermissionChecker.hasReportPermission(tree));
        assertFalse(PermissionChecker.hasContractPermission(tree));
        assertFalse(PermissionChecker.hasAddInterviewPermission(tree));
        assertFalse(PermissionChecker.hasReportPermission(null));
    }
}
