/*
 * Holds the work session id from a get-or-create session call, with equality, hashing and printing
 * based only on that id.
 */
package pl.dormezo.mpp.integration.model.workSession.local;

import pl.dormezo.mpp.integration.common.HyperonApiResponse;

public class HyperonApiGetOrCreateSessionResponse extends HyperonApiResponse {

    int workSessionId;

    /**
     * Leaves the id at the int default of 0.
     */
    public HyperonApiGetOrCreateSessionResponse(){}

    public HyperonApiGetOrCreateSessionResponse(int workSessionId){
        this.workSessionId = workSessionId;
    }

    public int getWorkSessionId(){
        return workSessionId;
    }

    public void setWorkSessionId(int workSessionId){
        this.workSessionId = workSessionId;
    }

    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        // Comparing exact classes means a subclass instance never equals this class.
        if(o == null || getClass() != o.getClass()) return false;
        HyperonApiGetOrCreateSessionResponse that = (HyperonApiGetOrCreateSessionResponse) o;
        // Fields from the base response are not compared.
        return workSessionId == that.workSessionId;
    }

    @Override
    public int hashCode(){
        // Using the id itself keeps equal objects with equal hashes.
        return workSessionId;
    }

    @Override
    public String toString(){
        return "GetOrCreateWorkSessionResponse{" +
                "workSessionId=" + workSessionId +
                '}';
    }
}
