/*
 * Spring MVC contract of POST endpoints under /remoteOperations for work sessions and parameter
 * rows. One endpoint creates a session from a user id and returns an int. The other four take an
 * int sid from the path together with a body object, and return MpServiceResult.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.HyperonParameterData;
import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.objects.SessionMessage;

@RequestMapping( "/remoteOperations")
public interface RemoteOperationsController {

    /**
     * The user id is a boxed Integer, so the declared type allows null.
     */
    @PostMapping("/createWorkSession")
    int createWorkSession(Integer userId);

    @PostMapping("/publishWorkSession/{sid}")
    MpServiceResult publishWorkSession(int sid, SessionMessage sessionMessage);

    @PostMapping("/rejectWorkSession/{sid}")
    MpServiceResult rejectWorkSession(int sid, SessionMessage sessionMessage);

    /**
     * Rows are chosen by an element identifier object, not by the int parameter id used in
     * ParameterController.
     */
    @PostMapping("/truncateParameterRows/{sid}")
    MpServiceResult truncateRows(int sid, HyperonElementIdentifier parameters);

    @PostMapping("/addParameterRows/{sid}")
    MpServiceResult addRows(int sid, HyperonParameterData data);
}
