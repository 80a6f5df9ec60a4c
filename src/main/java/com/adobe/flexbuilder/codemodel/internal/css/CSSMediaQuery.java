/*
 * Builds one media query by reading tokens from a shared list iterator, recording optional not and
 * only tokens, a media type, the and tokens, and one CSSMediaFeature per opening round brace. Each
 * feature consumes its own tokens from that same iterator. Parsing stops before the first token
 * that does not belong to the query, stepping back so the caller reads that token next. The
 * recorded start and end offsets back contains, and findClosestTokenToOffset walks the stored
 * tokens in source order to pick the last one starting before an offset.
 */
package com.adobe.flexbuilder.codemodel.internal.css;

import com.adobe.flexbuilder.codemodel.css.ICSSMediaFeature;
import com.adobe.flexbuilder.codemodel.css.ICSSMediaQuery;
import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class CSSMediaQuery implements ICSSMediaQuery
{
    private List<ICSSToken> fAndTokens;
    private ICSSToken fMediaTypeToken;
    private ICSSToken fNotToken;
    private ICSSToken fOnlyToken;
    private List<ICSSMediaFeature> fMediaFeatures = new ArrayList<ICSSMediaFeature>();
    private int fStartOffset;
    private int fEndOffset;

    /**
     * For only screen and (color) {, the only token sets the start, screen moves just the end
     * because only came first, the and token is stored without touching either offset, the feature
     * moves the end to its own end, and the brace is stepped back over.
     */
    public CSSMediaQuery(ListIterator<CSSToken> tokenIterator)
    {
        fAndTokens = new ArrayList<ICSSToken>();

        while(tokenIterator.hasNext())
        {
            CSSToken nextToken = tokenIterator.next();

            switch (nextToken.getType())
            {
                case CSSTokenTypes.TOKEN_MEDIA_TYPE:
                    fMediaTypeToken = nextToken;
                    // The start comes from the earliest prefix token, so a media type takes the
                    // start only when neither not nor only was seen before it.
                    if (fNotToken == null && fOnlyToken == null)
                    {
                        this.fStartOffset = nextToken.getStart();
                    }
                    this.fEndOffset = nextToken.getEnd();
                    break;

                case CSSTokenTypes.TOKEN_ONLY:
                    fOnlyToken = nextToken;
                    if (fNotToken == null)
                    {
                        this.fStartOffset = nextToken.getStart();
                    }
                    this.fEndOffset = nextToken.getEnd();
                    break;

                case CSSTokenTypes.TOKEN_NOT:
                    fNotToken = nextToken;
                    if (fOnlyToken == null)
                    {
                        this.fStartOffset = nextToken.getStart();
                    }
                    this.fEndOffset = nextToken.getEnd();
                    break;

                case CSSTokenTypes.TOKEN_LROUNDBRACE:
                    // A round brace sets the start only when nothing has been seen yet, as in a
                    // query made of bare features such as (color).
                    if (fMediaTypeToken == null && fNotToken == null && fOnlyToken == null && fMediaFeatures.isEmpty())
                    {
                        this.fStartOffset = nextToken.getStart();
                    }
                    // The feature advances the shared iterator past its own tokens, so the loop
                    // resumes after the feature.
                    CSSMediaFeature mf = new CSSMediaFeature(nextToken, tokenIterator);
                    this.fMediaFeatures.add(mf);
                    this.fEndOffset = mf.getEnd();
                    break;

                case CSSTokenTypes.TOKEN_AND:
                    fAndTokens.add(nextToken);
                    break;

                case CSSTokenTypes.TOKEN_LBRACE:
                case CSSTokenTypes.TOKEN_OR:
                    // Stepping back puts the brace or the or token in front of the caller again,
                    // and the end offset stays at the last accepted token.
                    tokenIterator.previous();
                    return;

                default:
                    // Any other token ends the query at that token's start and is handed back to
                    // the caller unread.
                    this.fEndOffset = nextToken.getStart();
                    tokenIterator.previous();
                    return;
            }
        }
    }

    @Override
    public int getStart()
    {
        return this.fStartOffset;
    }

    @Override
    public int getEnd()
    {
        return this.fEndOffset;
    }

    @Override
    public boolean contains(int offset)
    {
        boolean bContains = false;
        try
        {
            if (offset >= this.getStart() && offset <= this.getEnd())
            {
                bContains = true;
            }
        }
        finally {}
        return bContains;
    }

    @Override
    public ICSSToken[] getAndTokens()
    {
        ICSSToken andTokens[];

        try {
            andTokens = fAndTokens.toArray(new ICSSToken[0]);
        }
        finally {}

        return andTokens;
    }

    @Override
    public ICSSToken getMediaTypeToken()
    {
        return this.fMediaTypeToken;
    }

    @Override
    public ICSSToken getNotToken()
    {
        return fNotToken;
    }

    @Override
    public ICSSToken getOnlyToken()
    {
        return this.fOnlyToken;
    }

    @Override
    public ICSSMediaFeature[] getMediaFeatures()
    {
        ICSSMediaFeature[] features;
        try {
            features = this.fMediaFeatures.toArray(new ICSSMediaFeature[0]);
        }
        finally {}
        return features;
    }

    /**
     * Keeps the running candidate unless newToken exists and starts strictly before the offset, so
     * calls made in source order leave the last token that begins before the offset.
     */
    private ICSSToken validateClosestToken(ICSSToken originalToken, ICSSToken newToken, int offset)
    {
        if (newToken == null)
        {
            return originalToken;
        }
        if (newToken.getStart() < offset)
        {
            return newToken;
        }

        return originalToken;
    }

    /**
     * For screen and (color) with the offset inside the feature, screen becomes the candidate, the
     * and token at index 0 replaces it, and then the feature's own result replaces that if it is
     * non-null.
     */
    @Override
    public ICSSToken findClosestTokenToOffset(int offset) {
        
        ICSSToken closestToken = null; 
        
        closestToken = validateClosestToken(closestToken, this.fNotToken, offset);
        closestToken = validateClosestToken(closestToken, this.fOnlyToken, offset);
        closestToken = validateClosestToken(closestToken, this.fMediaTypeToken, offset);

        
        int i = 0;
        if (this.fMediaTypeToken != null && fAndTokens.size() > 0)
        {
            closestToken = validateClosestToken(closestToken, fAndTokens.get(i), offset);
            i++;
        }
        
        Iterator<ICSSMediaFeature> featuresIterator = this.fMediaFeatures.iterator();
        while (featuresIterator.hasNext())
        {
            ICSSMediaFeature mediaFeature = featuresIterator.next();
            ICSSToken token = mediaFeature.findClosestTokenToOffset(offset);
            // A token from a feature replaces the candidate without the start check that
            // validateClosestToken applies.
            if (token != null)
            {
                closestToken = token;
            }
            
            // The and token at index i is checked after feature i, and the check is skipped once
            // features outnumber and tokens.
            if (i < fAndTokens.size())
            {
                closestToken = validateClosestToken(closestToken, fAndTokens.get(i), offset);    
            }
            //else case when there are more media features than And tokens
            i++;
            
        }
        return closestToken;
    }

}
